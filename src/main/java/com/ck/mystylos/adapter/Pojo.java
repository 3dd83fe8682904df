/*
 * Plain holder shared by several screens. Public fields carry office-hours and slot data.
 * Appointment data sits in package-private fields reached through accessors or the eleven-argument
 * constructor. Nothing is validated, and unset fields stay null.
 */
package com.ck.mystylos.adapter;

public class Pojo {
	
	public String cusDates;
	public String catogory_id;
	public String typeId;
	public String title;
	public String description;
	public String typeName;
	public String docname;
	public String photoname;
	public String curDate;
	/**
	 * OfficeHours fills these with five-character times such as "09:30", and CustomListAdapter
	 * upper-cases them for display.
	 */
	public String startime;
	public String endtime;
	public String customTime;
	public String slotTime;
	public String meridian;
    public String cateory_name;

	/**
	 * CustomListAdapter shows its first three characters, so it needs at least three.
	 */
	public String day;
	public String holidays;
	public String markDaysOff;
	/**
	 * These are package-private, so code outside this package reads them through the getters
	 * below.
	 */
	String appoinmentDate;
	String appStarttime;
	String status;
	String appoinmentId;
	String customerId;
	String clientId;
	String ownerFname;
	String ownerLname;
	String ownerPhone;
	String ownerEmail;
	String category;

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getAppoinmentDate() {
		return appoinmentDate;
	}

	public void setAppoinmentDate(String appoinmentDate) {
		this.appoinmentDate = appoinmentDate;
	}

	public String getAppStarttime() {
		return appStarttime;
	}

	public void setAppStarttime(String appStarttime) {
		this.appStarttime = appStarttime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAppoinmentId() {
		return appoinmentId;
	}

	public void setAppoinmentId(String appoinmentId) {
		this.appoinmentId = appoinmentId;
	}

	public String getOwnerFname() {
		return ownerFname;
	}

	public void setOwnerFname(String ownerFname) {
		this.ownerFname = ownerFname;
	}

	public String getOwnerLname() {
		return ownerLname;
	}

	public void setOwnerLname(String ownerLname) {
		this.ownerLname = ownerLname;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

    /**
     * Returns the public cateory_name field, which is separate from the category field returned by
     * getCategory.
     */
    public String getCateory_name() {
        return cateory_name;
    }

    public void setCateory_name(String cateory_name) {
        this.cateory_name = cateory_name;
    }



    public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Leaves every field null. MyAppointmentsAdapter calls equals on getStatus(), so any row it
	 * shows needs a status set.
	 */
	public Pojo() {
	}

	/**
	 * All eleven parameters are Strings, so arguments passed in the wrong order compile without
	 * complaint. The order is date, start time, status, appointment id, customer, client, first
	 * name, last name, phone, email and category.
	 */
	public Pojo(String appoinmentDate, String appStarttime, String status,
				String appoinmentId, String customerId, String clientId,
				String ownerFname, String ownerLname, String ownerPhone,
				String ownerEmail, String category) {
		this.appoinmentDate = appoinmentDate;
		this.appStarttime = appStarttime;
		this.status = status;
		this.appoinmentId = appoinmentId;
		this.customerId = customerId;
		this.clientId = clientId;
		this.ownerFname = ownerFname;
		this.ownerLname = ownerLname;
		this.ownerPhone = ownerPhone;
		this.ownerEmail = ownerEmail;
		this.category = category;
	}

}
