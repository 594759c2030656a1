// Stand-in for the vendored LitePal library: the query that LitePal.where(...) starts.
package com.dorlavex.litepal;

import java.util.List;

/**
 * Only order is supported, while real LitePal's FluentQuery also takes select, limit and offset.
 */
public class FluentQuery {
    private final String[] conditions;
    private String order;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> cls) {
        return LitePal.query(cls, LitePal.clause(conditions), LitePal.args(conditions), order, null);
    }

    public <T> T findFirst(Class<T> cls) {
        List<T> list = LitePal.query(cls, LitePal.clause(conditions), LitePal.args(conditions), order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
