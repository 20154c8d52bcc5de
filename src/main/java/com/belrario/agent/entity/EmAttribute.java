/*
 * Immutable holder for the agent fields carried in a message's agentInfo extension. The five
 * strings are fixed by the constructor and exposed only through getters, so a changed value needs
 * a new instance.
 */
package com.belrario.agent.entity;

/**
 * @description 消息扩展属性 agentInfo 中的经纪人信息
 */
public class EmAttribute {
	private String workerName;
	private String headPic;
	private String showPhone;
	private String workerId;
	private String userName;

	/**
	 * Arguments are stored as given; null is accepted for any of them.
	 */
	public EmAttribute(String workerName, String headPic, String showPhone,
			String workerId, String userName) {
		this.workerName = workerName;
		this.headPic = headPic;
		this.showPhone = showPhone;
		this.workerId = workerId;
		this.userName = userName;
	}

	public String getWorkerName() {
		return workerName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getShowPhone() {
		return showPhone;
	}

	public String getWorkerId() {
		return workerId;
	}

	public String getUserName() {
		return userName;
	}
}
