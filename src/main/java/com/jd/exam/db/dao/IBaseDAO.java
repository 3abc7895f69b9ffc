/*
 * Generic data-access contract for one row type T keyed by a Serializable ID. It covers inserts
 * that return a long, updates, deletes by key or of all rows, and list queries.
 */
package com.jd.exam.db.dao;

import java.io.Serializable;
import java.util.List;

public interface IBaseDAO<ID extends Serializable, T> {

    public long insert(T t);

    public void delete(ID id);

    public void update(T t);

    public void updateByParameter(String whereColumn, String setColumn, String value, String whereValue);

    public List<T> getAllByParameter(String selection, String[] args);

    public List<T> getAll();

    public void deleteAll();

}
