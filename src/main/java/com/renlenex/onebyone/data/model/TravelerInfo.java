/*
 * Holds one traveler's details as Strings, each with only a getter and no setter or constructor.
 * The values can therefore be filled only by reflection, and a caller reading a field that was
 * never filled gets null.
 */
package com.renlenex.onebyone.data.model;

/**
 * 添加救援服务成员时提交的游客信息
 */
public class TravelerInfo {
	private String memberName;
	private String memberPhone;
	private String idCard;
	private String idType;
	private String gender;
	private String areaId;
	private String address;
	private String email;
	private String birthDateTemp;
	/**
	 * The custodian fields repeat name, ID number, ID type, gender and birth date for a second
	 * person, with no phone, address or email for them.
	 */
	private String custodianName;
	private String custodianIdcard;
	private String custodianIdType;
	private String custodianGender;
	private String custodianBirthDateTemp;

	public String getMemberName() {
		return memberName;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getIdType() {
		return idType;
	}

	public String getGender() {
		return gender;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthDateTemp() {
		return birthDateTemp;
	}

	public String getCustodianName() {
		return custodianName;
	}

	public String getCustodianIdcard() {
		return custodianIdcard;
	}

	public String getCustodianIdType() {
		return custodianIdType;
	}

	public String getCustodianGender() {
		return custodianGender;
	}

	public String getCustodianBirthDateTemp() {
		return custodianBirthDateTemp;
	}
}
