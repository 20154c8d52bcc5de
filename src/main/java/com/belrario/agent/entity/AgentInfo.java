/*
 * A type with no fields or methods, so callers can only create or refer to it.
 */
package com.belrario.agent.entity;

public class AgentInfo {
}
