/*
 * Holds plain data in public fields that callers fill and NotificationAdapter reads.
 */
package com.ck.mystylos.Utils;

/**
 * One notification row: its message, status and sent date.
 */
public class NotificationPojo {
	public String message;
	public String status;
	public String sent_date;
}
