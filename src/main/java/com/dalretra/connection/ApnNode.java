/*
 * Holds one access point's settings as public fields. Every string defaults to an empty string and
 * the id defaults to -1, so readers can test length instead of null. DataConnection fills these
 * fields when it detects the active network.
 */
package com.dalretra.connection;

public class ApnNode {
	private static final String SEPARATE_SIGN = ",";
	private static final String SETVALUE_SIGN = "=";

	public int id = -1;
	public String name = "";
	public String apn = "";
	public String proxy = "";
	public String port = "";
	public String user = "";
	public String password = "";
	public String mcc = "";
	public String mnc = "";
	public String numeric = "";
	public String type = "";
	public String mmsc = "";
	public String mmsproxy = "";
	public String mmsport = "";
	public String server = "";
	public String current = "";

	/**
	 * Emits comma-separated key=value pairs for id through mnc, then type, e.g.
	 * "id=-1,name=,apn=wifi,...". The fields numeric, mmsc, mmsproxy, mmsport, server and current
	 * are left out.
	 */
	public String toString() {
		return "id" + SETVALUE_SIGN + id + SEPARATE_SIGN + "name"
				+ SETVALUE_SIGN + name + SEPARATE_SIGN + "apn" + SETVALUE_SIGN
				+ apn + SEPARATE_SIGN + "proxy" + SETVALUE_SIGN + proxy
				+ SEPARATE_SIGN + "port" + SETVALUE_SIGN + port + SEPARATE_SIGN
				+ "user" + SETVALUE_SIGN + user + SEPARATE_SIGN + "password"
				+ SETVALUE_SIGN + password + SEPARATE_SIGN + "mcc"
				+ SETVALUE_SIGN + mcc + SEPARATE_SIGN + "mnc" + SETVALUE_SIGN
				+ mnc + SEPARATE_SIGN + "type" + SETVALUE_SIGN + type;
	}
}
