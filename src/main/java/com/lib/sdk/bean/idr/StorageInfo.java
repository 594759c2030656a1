/*
 * Plain holder for one storage device's partition count and partitions.
 */
package com.lib.sdk.bean.idr;

import java.util.List;

/** One storage device of the "StorageInfo" config: its partitions, sizes in hex megabytes. */
public class StorageInfo {
    public int PartNumber;
    public List<PartitionInfo> Partition;

    public static class PartitionInfo {
        /**
         * This is text, not a number: "400" in hex is 1024 megabytes, so parse both sizes with
         * radix 16.
         */
        public String RemainSpace;
        public String TotalSpace;
    }
}
