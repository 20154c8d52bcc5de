/*
 * Lists ten orientation labels, each pairing its Chinese text with an index from 1 to 10, and maps
 * an index back to its text.
 */
package com.belrario.agent.entity;

public enum Forward {
	/**
	 * 朝东
	 */
	朝东("朝东", 1),
	/**
	 * 朝南
	 */
	朝南("朝南", 2),
	/**
	 * 朝西
	 */
	朝西("朝西", 3),
	/**
	 * 朝北
	 */
	朝北("朝北", 4),
	/**
	 * 东南
	 */
	东南("东南", 5),
	/**
	 * 东北
	 */
	东北("东北", 6),
	/**
	 * 西南
	 */
	西南("西南", 7),
	/**
	 * 西北
	 */
	西北("西北", 8),
	/**
	 * 南北通透
	 */
	南北通透("南北通透", 9),
	/**
	 * 东西向
	 */
	东西向("东西向", 10);

	private String name;
	private int index;

	Forward(String name, int index) {
		this.name = name;
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public int getIndex() {
		return index;
	}

	/**
	 * Scans the values in order: getName(9) returns 南北通透, while an index outside 1 to 10, such as
	 * 0, gives the empty string rather than null.
	 */
	public static String getName(int index) {
		for (Forward f : Forward.values()) {
			if (f.getIndex() == index) {
				return f.name;
			}
		}
		return "";
	}
}
