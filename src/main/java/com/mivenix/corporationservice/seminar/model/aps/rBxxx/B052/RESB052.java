/*
 * Holds the reply to a B052 request, beside what APSRES supplies. It has six String fields,
 * counting Provider, and three arrays of PhotosData, Symbol and Group entries. Each value has one
 * plain getter and setter, with no checks.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B052;

import com.mivenix.corporationservice.seminar.model.aps.rBxxx.Group;
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.Symbol;
import com.mivenix.middleware.model.aps.APSRES;

public class RESB052 extends APSRES {

    /**
     * Every String field, Provider included, starts as an empty string, so a getter returns ""
     * rather than null for any value that was never set.
     */
    String Title = "";
    String Content = "";
    String Time = "";
    String NewsSource = "";
    String Reporter = "";

    public String getReporter() {
        return Reporter;
    }

    public void setReporter(String reporter) {
        Reporter = reporter;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    String Provider = "";


    /**
     * The three array fields have no initializer and stay null until set. Each setter keeps the
     * caller's array reference, so later changes to that array show through the getter.
     */
    PhotosData[] PhotosData;
    public PhotosData[] getPhotosData() {
        return PhotosData;
    }
    public void setPhotosData(PhotosData[] photosData) {
        PhotosData = photosData;
    }

    public String getNewsSource() {
        return NewsSource;
    }

    public void setNewsSource(String newsSource) {
        NewsSource = newsSource;
    }

    Symbol[] RelationStock;
    public Symbol[] getRelationStock() {
        return RelationStock;
    }
    public void setRelationStock(Symbol[] relation) {
        RelationStock = relation;
    }

    Group[] GroupsData;

    public Group[] getGroupsData() {
        return GroupsData;
    }

    public void setGroupsData(Group[] groupsData) {
        GroupsData = groupsData;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

}
