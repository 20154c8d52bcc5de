/*
 * Checks StringUtil's display texts: price ranges per demand type, names, places, room counts and
 * build areas.
 */
package com.belrario.agent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** StringUtil's prices, names and areas, as the lists and demand screens show them. */
public class StringUtilTest {

	@Test
	public void pricesByBoundsAndUnitByDemandType() {
		// Both bounds 0 give "面议"; only an end gives "以下", only a start gives "以上". Types 1 and 3
		// are in 万, types 2 and 4 in 元/月.
		assertEquals("面议", StringUtil.getPrice(1, 0, 0));
		assertEquals("800万以下", StringUtil.getPrice(1, 0, 800));
		assertEquals("5000元/月以上", StringUtil.getPrice(2, 5000, 0));
		assertEquals("400-450万", StringUtil.getPrice(3, 400, 450));
		assertEquals("5000-6000元/月", StringUtil.getPrice(4, 5000, 6000));
	}

	@Test
	public void namesFallBackToTheChatIdAndMarkPotentialCustomers() {
		assertEquals("张先生", StringUtil.getName("hx_c1001", "张先生"));
		// The text "null" counts as no name, and the "fcwhx" prefix of a chat id is replaced by
		// "潜客".
		assertEquals("hx_c1001", StringUtil.getName("hx_c1001", "null"));
		assertEquals("潜客_c3001", StringUtil.getName("fcwhx_c3001", ""));
		assertTrue(StringUtil.nullOrBlank(" "));
	}

	@Test
	public void areasRoomsAndBuildArea() {
		assertEquals("浦东-陆家嘴", StringUtil.getPlaceName("浦东", "陆家嘴"));
		// A null area still leaves the dash, while an empty place drops it.
		assertEquals("-陆家嘴", StringUtil.getPlaceName(null, "陆家嘴"));
		assertEquals("浦东", StringUtil.getPlaceName("浦东", ""));
		assertEquals("3室", StringUtil.getHouseType(3, 0));
		assertEquals("2室1厅", StringUtil.getHouseType(2, 1));
		assertEquals("89m²", StringUtil.getBuildArea(89.0));
		assertEquals("89.5m²", StringUtil.getBuildArea(89.5));
	}
}
