/*
 * Holds one job record as strings plus an int is_verified, along with two independent boolean
 * flags, ischecked and isChoosed, which only their setters change. Because it implements
 * Serializable, all ten fields, the two flags included, are kept when the object is serialized.
 */
package com.alrotix.relax.main.roblist.bean;

import java.io.Serializable;

public class UserIdentifyJobsBean implements Serializable {
	private String created_at;
	private String daibi;
	private String id;
	private String need_auth;
	private String job_id;
	private String job_name;
	private String job_hint;
	/**
	 * This is an int, not a boolean, and the class puts no limit on its range.
	 */
	private int is_verified;
	/**
	 * This flag is read through ischecked() rather than isIschecked(), and neither this setter nor
	 * setChoosed changes the other flag.
	 */
	private boolean ischecked;
	private boolean isChoosed;

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean choosed) {
		isChoosed = choosed;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getDaibi() {
		return daibi;
	}

	public void setDaibi(String daibi) {
		this.daibi = daibi;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNeed_auth() {
		return need_auth;
	}

	public void setNeed_auth(String need_auth) {
		this.need_auth = need_auth;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getJob_hint() {
		return job_hint;
	}

	public void setJob_hint(String job_hint) {
		this.job_hint = job_hint;
	}

	public int getIs_verified() {
		return is_verified;
	}

	public void setIs_verified(int is_verified) {
		this.is_verified = is_verified;
	}

	public boolean ischecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

}
