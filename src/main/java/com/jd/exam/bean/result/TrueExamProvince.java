/*
 * Describes one examination entry, extending BaseResult. It holds nine String values
 * (examination_id, examination_name, examination_use_num, examination_time, examination_quarter,
 * examination_user, examination_type, examination_average_score, did_num), plus the String authour
 * and the Integer truexamp_id. The nine-argument constructor fills the nine Strings, while authour
 * and truexamp_id are set only through their setters.
 */
package com.jd.exam.bean.result;

public class TrueExamProvince extends BaseResult {
    /**
     * Apart from examination_id, the examination_* fields have no setter in this class, so in the
     * shown code only the nine-argument constructor assigns them.
     */
    private String examination_id;
    private String examination_name;
    private String examination_use_num;
    private String examination_time;
    private String examination_quarter;
    private String examination_user;
    private String examination_type;
    private String examination_average_score;
    private String did_num;

	private String authour;
	
	/**
	 * An Integer rather than an int, so it stays null until setTruexamp_id is called. Unboxing it
	 * to int while it is null throws NullPointerException.
	 */
	private Integer truexamp_id;
	
	

	public String getDid_num() {
		return did_num;
	}

	public void setDid_num(String did_num) {
		this.did_num = did_num;
	}

	public String getExamination_id() {
		return examination_id;
	}

	public void setExamination_id(String examination_id) {
		this.examination_id = examination_id;
	}

	public String getExamination_name() {
		return examination_name;
	}

	public String getExamination_use_num() {
		return examination_use_num;
	}

	public String getExamination_time() {
		return examination_time;
	}

	public String getExamination_quarter() {
		return examination_quarter;
	}

	public String getExamination_user() {
		return examination_user;
	}

	public String getExamination_type() {
		return examination_type;
	}

	public String getExamination_average_score() {
		return examination_average_score;
	}

	public String getAuthour() {
		return authour;
	}

	public void setAuthour(String authour) {
		this.authour = authour;
	}

	/**
	 * Takes nine Strings in a row, in the order of the fields above, ending with did_num. A swap
	 * between any two of them compiles unnoticed.
	 */
	public TrueExamProvince(String examination_id, String examination_name,
							String examination_use_num, String examination_time,
							String examination_quarter, String examination_user,
							String examination_type,
							String examination_average_score, String did_num) {
		this.examination_id = examination_id;
		this.examination_name = examination_name;
		this.examination_use_num = examination_use_num;
		this.examination_time = examination_time;
		this.examination_quarter = examination_quarter;
		this.examination_user = examination_user;
		this.examination_type = examination_type;
		this.examination_average_score = examination_average_score;
		this.did_num = did_num;
	}

	public TrueExamProvince() {
	}

	public Integer getTruexamp_id() {
		return truexamp_id;
	}

	public void setTruexamp_id(Integer truexamp_id) {
		this.truexamp_id = truexamp_id;
	}

	@Override
	public String toString() {
		// Prints truexamp_id first and without quotes, so an unset id shows as truexamp_id=null,
		// and ends with authour.
		return "TrueExamProvince{" +
				"truexamp_id=" + truexamp_id +
				", examination_id='" + examination_id + '\'' +
				", examination_name='" + examination_name + '\'' +
				", examination_use_num='" + examination_use_num + '\'' +
				", examination_time='" + examination_time + '\'' +
				", examination_quarter='" + examination_quarter + '\'' +
				", examination_user='" + examination_user + '\'' +
				", examination_type='" + examination_type + '\'' +
				", examination_average_score='" + examination_average_score + '\'' +
				", did_num='" + did_num + '\'' +
				", authour='" + authour + '\'' +
				'}';
	}
}
