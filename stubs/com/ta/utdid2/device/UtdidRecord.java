package com.ta.utdid2.device;

/** Stand-in for the utdid library's stored device record: hands on to the served jar's record class. */
public class UtdidRecord {
    private final a record;

    UtdidRecord(a record) {
        this.record = record;
    }

    public String getUtdid() {
        return record.f();
    }
}
