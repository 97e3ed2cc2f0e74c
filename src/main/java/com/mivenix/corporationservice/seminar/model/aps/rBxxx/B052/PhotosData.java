/*
 * Holds one photo entry of a B052 reply: its sequence, URL, description and producer, each a
 * private String behind a plain getter and setter. Instances fill the PhotosData array of RESB052.
 * Unlike the other list entries, it extends APSRES, so each photo also inherits APSRES's members.
 */
package com.mivenix.corporationservice.seminar.model.aps.rBxxx.B052;

import com.mivenix.middleware.model.aps.APSRES;

public class PhotosData extends APSRES {



    /**
     * Every field starts null, and no setter checks or converts its value.
     */
    private String PhotoSeq;

    public String getPhotoSeq() {
        return PhotoSeq;
    }
    public void setPhotoSeq(String photoSeq) {
        PhotoSeq = photoSeq;
    }

    private String PhotoUrl;
    public String getPhotoUrl() {
        return PhotoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    private String PhotoDesc;

    public String getPhotoDesc() {
        return PhotoDesc;
    }

    public void setPhotoDesc(String desc) {
        PhotoDesc = desc;
    }

    private String PhotoProducer;
    public String getPhotoProducer() {
        return PhotoProducer;
    }
    public void setPhotoProducer(String photoProducer) {
        PhotoProducer = photoProducer;
    }
}
