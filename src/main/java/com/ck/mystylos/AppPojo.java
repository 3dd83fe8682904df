/*
 * Holds one appointment as plain strings: an id, first and last name, date, time, treatment type
 * and status, each exposed both as a public field and through a getter and setter.
 */
package com.ck.mystylos;

public class AppPojo {
    /**
     * All fields start as null, and the history adapter reads them directly and calls toUpperCase
     * on them, so every field it shows must be set before the row is drawn.
     */
    public String appoinmentid,fld_firstname,fld_lastname,date,fld_time,fld_treatmenttype,fld_status;

    /**
     * The history adapter reads this id when its cancel button is tapped, to choose which
     * appointment the cancel request names.
     */
    public String getAppoinmentid() {
        return appoinmentid;
    }

    public void setAppoinmentid(String appoinmentid) {
        this.appoinmentid = appoinmentid;
    }

    public String getFld_firstname() {
        return fld_firstname;
    }

    public void setFld_firstname(String fld_firstname) {
        this.fld_firstname = fld_firstname;
    }

    public String getFld_lastname() {
        return fld_lastname;
    }

    public void setFld_lastname(String fld_lastname) {
        this.fld_lastname = fld_lastname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFld_time() {
        return fld_time;
    }

    public void setFld_time(String fld_time) {
        this.fld_time = fld_time;
    }

    public String getFld_treatmenttype() {
        return fld_treatmenttype;
    }

    public void setFld_treatmenttype(String fld_treatmenttype) {
        this.fld_treatmenttype = fld_treatmenttype;
    }

    public String getFld_status() {
        return fld_status;
    }

    public void setFld_status(String fld_status) {
        this.fld_status = fld_status;
    }
}
