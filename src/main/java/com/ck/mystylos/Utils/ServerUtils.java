package com.ck.mystylos.Utils;

/**
 * Base address and path. Endpoints are appended, e.g. SERVERNAME + FolderName + "getHours/" + id.
 */
public class ServerUtils {

	public static String SERVERNAME = "http://203.0.113.11";
	public static String FolderName = "/demoApp/dentist/dentist.php/";

}
