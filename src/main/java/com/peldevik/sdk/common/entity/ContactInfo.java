/*
 * Holds phone, qq and email strings and turns them into, and back from, one text in which the
 * labelled fields are joined by "!".
 */
package com.peldevik.sdk.common.entity;

public class ContactInfo {
	public String phone = "";
	public String qq = "";
	public String email = "";
	
	public ContactInfo() {
	}
	
	public ContactInfo(String phone, String qq, String email) {
		this.phone = phone;
		this.qq = qq;
		this.email = email;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("phone:").append(phone).append("!");
		sb.append("qq:").append(qq).append("!");
		sb.append("email:").append(email);
		return sb.toString();
	}
	
	public static ContactInfo parse(String text) {
		ContactInfo result = new ContactInfo();
		if (text == null || text.equals("")) {
			return result;
		}
		
		// The text must split into exactly three parts, as toString writes them. For example,
		// "phone:123!qq:456!email:a@b" gives 123, 456 and a@b. Any other count, or null or empty
		// text, leaves all three fields "".
		String[] array = text.split("!");
		if (array.length == 3) {
			result.phone = array[0].replace("phone:", "");
			result.qq = array[1].replace("qq:", "");
			result.email = array[2].replace("email:", "");
		}
		return result;
	}

}
