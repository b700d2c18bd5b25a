/*
 * Plain holder of six string fields about one record, each read and written through its own getter
 * and setter. There is no validation or conversion, so numeric ids and times stay strings and
 * unset fields stay null. The field names keep their snake-case spelling, including sigin_id, in
 * both the getters and the setters.
 */
package com.zalranex.hengqin.entry;

public class QianDao {
	


	    private String cover_ids;
		private String content;
	    private String areaname;
	  
	    private String sigin_id;
	    private String add_time;
	    /**
	     * Here cover_path is a single string, while the case object in AnJianFrament indexes its
	     * cover path as an array.
	     */
	    private String cover_path;

	    public String getAreaname() {
	        return areaname;
	    }

	    public void setAreaname(String areaname) {
	        this.areaname = areaname;
	    }

	    public String getContent() {
	        return content;
	    }

	    public void setContent(String content) {
	        this.content = content;
	    }

	    public String getSigin_id() {
	        return sigin_id;
	    }

	    public void setSigin_id(String sigin_id) {
	        this.sigin_id = sigin_id;
	    }

	    public String getCover_ids() {
	        return cover_ids;
	    }

	    public void setCover_ids(String cover_ids) {
	        this.cover_ids = cover_ids;
	    }

	    public String getAdd_time() {
	        return add_time;
	    }

	    public void setAdd_time(String add_time) {
	        this.add_time = add_time;
	    }

	    public String getCover_path() {
	        return cover_path;
	    }

	    public void setCover_path(String cover_path) {
	        this.cover_path = cover_path;
	    }

	 
	}
