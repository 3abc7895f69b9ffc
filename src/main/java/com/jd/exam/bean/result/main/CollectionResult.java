/*
 * Pairs an existence flag string with a list of CollectionPoint entries in a BaseResult. It can be
 * built empty and filled through the setters, or built in one go through the two-argument
 * constructor.
 */
package com.jd.exam.bean.result.main;

import com.jd.exam.bean.result.BaseResult;

import java.util.List;

public class CollectionResult extends BaseResult {
    private String collect_exist;
    /**
     * Has no default value, so getCollectionPoints returns null until a list is set.
     */
    private List<CollectionPoint>collectionPoints;

    /**
     * Each CollectionPoint in the list is printed through its own toString.
     */
    @Override
    public String toString() {
        return "CollectionResult{" +
                "collect_exist='" + collect_exist + '\'' +
                ", collectionPoints=" + collectionPoints +
                '}';
    }

    public String getCollect_exist() {
        return collect_exist;
    }

    public void setCollect_exist(String collect_exist) {
        this.collect_exist = collect_exist;
    }

    public List<CollectionPoint> getCollectionPoints() {
        return collectionPoints;
    }

    public void setCollectionPoints(List<CollectionPoint> collectionPoints) {
        this.collectionPoints = collectionPoints;
    }

    /**
     * Keeps the given list reference without copying it.
     */
    public CollectionResult(String collect_exist, List<CollectionPoint> collectionPoints) {
        this.collect_exist = collect_exist;
        this.collectionPoints = collectionPoints;
    }

    public CollectionResult() {
    }
}
