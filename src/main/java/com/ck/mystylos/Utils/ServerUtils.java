package com.ck.mystylos.Utils;

/**
 * Base address and path. Endpoints are appended, e.g. SERVERNAME + FolderName + "getHours/" + id.
 */
public class ServerUtils {

	public static String SERVERNAME = "http://203.0.113.11";
	public static String FolderName = "/demoApp/dentist/dentist.php/";
	/** The salon API and picture host, e.g. SALONSERVER + "/Appoinments/api/index.php/getclient/2/ms". */
	public static String SALONSERVER = "http://203.0.113.10";

}
