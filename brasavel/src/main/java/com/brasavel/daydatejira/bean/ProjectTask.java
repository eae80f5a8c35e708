/*
 * Holds one task record linked to a work item and a project, with its tracker key, schedule dates,
 * progress, verification flag, assignee, status and classification fields. It can render itself as
 * a comma-joined line or as a debug string. Every field is a String or a nullable wrapper with a
 * plain getter and setter and no validation, so callers must expect nulls. Dates are kept as
 * Strings exactly as set; nothing here parses them or checks their format.
 */
package com.brasavel.daydatejira.bean;

import java.io.Serializable;

public class ProjectTask implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 7972544359212032535L;
    private String            id;

    private String            workId;

    private String            workName;

    private String            projectId;

    private String            jiraId;

    private String            jiraTaskName;

    private String jiraTaskDesc;
    
    private String            dateOfStart;

    /**
     * Integer rather than int, so an unset percentage stays null instead of 0; no range such as 0
     * to 100 is enforced here.
     */
    private Integer           finishPercentage;

    private String            dateOfEnd;

    private String            realDateOfFinish;

    /**
     * Three states: true, false, or null when never set; unboxing a null result into a boolean
     * throws NullPointerException.
     */
    private Boolean           verified;

    private String            assignerWorkId;
    
    private String assignerWorkName;
    
    private String statusName;
    
    private Integer sourceType;
    
    private Integer taskType;
    
    private String parentJiraId;
    
    private String sprintName;
    
    private String issueTypeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getJiraId() {
        return jiraId;
    }

    public void setJiraId(String jiraId) {
        this.jiraId = jiraId;
    }

    public String getJiraTaskName() {
        return jiraTaskName;
    }

    public void setJiraTaskName(String jiraTaskName) {
        this.jiraTaskName = jiraTaskName;
    }

    public String getDateOfStart() {
        return dateOfStart;
    }

    public void setDateOfStart(String dateOfStart) {
        this.dateOfStart = dateOfStart;
    }

    public Integer getFinishPercentage() {
        return finishPercentage;
    }

    public void setFinishPercentage(Integer finishPercentage) {
        this.finishPercentage = finishPercentage;
    }

    public String getDateOfEnd() {
        return dateOfEnd;
    }

    public void setDateOfEnd(String dateOfEnd) {
        this.dateOfEnd = dateOfEnd;
    }

    public String getRealDateOfFinish() {
        return realDateOfFinish;
    }

    public void setRealDateOfFinish(String realDateOfFinish) {
        this.realDateOfFinish = realDateOfFinish;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getAssignerWorkId() {
        return assignerWorkId;
    }

    public void setAssignerWorkId(String assignerWorkId) {
        this.assignerWorkId = assignerWorkId;
    }
    
    /**
     * Joins 12 fields in a fixed order, workId first and statusName last, with 11 commas and no
     * quoting or escaping. A comma inside any value therefore shifts every later column, and null
     * fields appear as the text "null". It leaves out id, the description, the assigner name, the
     * source and task types, the parent key, the sprint and the issue type. Its column order
     * differs from the seven columns CSVUtils writes for tasks.
     */
    public String toStringForCvs() {
    	return this.workId + "," +
				this.workName + "," +
				this.projectId + "," +
				this.jiraId + "," +
				this.jiraTaskName + "," +
				this.dateOfStart + "," +
				this.finishPercentage + "," +
				this.dateOfEnd + "," +
				this.realDateOfFinish + "," +
				this.verified + "," +
				this.assignerWorkId + "," + this.statusName;
    }

    @Override
    public String toString() {
        // Lists the same 12 fields as toStringForCvs and omits id; null values print as "null".
        return "ProjectTask [workId=" + workId + ", workName=" + workName + ", projectId=" + projectId
            + ", jiraId=" + jiraId + ", jiraTaskName=" + jiraTaskName + ", dateOfStart=" + dateOfStart
            + ", finishPercentage=" + finishPercentage + ", dateOfEnd=" + dateOfEnd + ", realDateOfFinish="
            + realDateOfFinish + ", verified=" + verified + ", assignerWorkId=" + assignerWorkId + ",statusName=" + this.statusName + "]";
    }

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getTaskType() {
		return taskType;
	}

	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
	}

	public String getJiraTaskDesc() {
		return jiraTaskDesc;
	}

	public void setJiraTaskDesc(String jiraTaskDesc) {
		this.jiraTaskDesc = jiraTaskDesc;
	}

	public String getAssignerWorkName() {
		return assignerWorkName;
	}

	public void setAssignerWorkName(String assignerWorkName) {
		this.assignerWorkName = assignerWorkName;
	}

	public String getParentJiraId() {
		return parentJiraId;
	}

	public void setParentJiraId(String parentJiraId) {
		this.parentJiraId = parentJiraId;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public String getIssueTypeName() {
		return issueTypeName;
	}

	public void setIssueTypeName(String issueTypeName) {
		this.issueTypeName = issueTypeName;
	}
	
	
    
}
