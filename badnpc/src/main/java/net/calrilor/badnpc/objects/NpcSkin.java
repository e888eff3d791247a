/*
 * Holds the data for one skin, identified by the key given at construction. It stores one string
 * for the head and two strings each for the body, both arms and both legs, plus a slim flag. Each
 * part field stays null until its setter runs, and the getters return exactly what was set, with
 * nothing validated or derived. The plugin reference is stored but not read by any method here.
 */
package net.calrilor.badnpc.objects;

import net.calrilor.badnpc.BadNpc;

public class NpcSkin {

	private String key, head, body1, body2, right_arm1, right_arm2, left_arm1, left_arm2, right_leg1, right_leg2,
			left_leg1, left_leg2;
	/**
	 * Starts false, so isSlim reports false until setSlim(true) is called.
	 */
	private boolean slim = false;
	BadNpc plugin;

	public NpcSkin(BadNpc plugin, String name) {
		this.plugin = plugin;
		this.key = name;
	}

	public String getKey() {
		return key;
	}

	public String getHead() {
		return head;
	}

	public String getBody1() {
		return body1;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setBody1(String body) {
		this.body1 = body;
	}

	public String getBody2() {
		return body2;
	}

	public void setBody2(String body2) {
		this.body2 = body2;
	}

	public String getRightArm1() {
		return right_arm1;
	}

	public void setRightArm1(String arm) {
		this.right_arm1 = arm;
	}

	public String getRightArm2() {
		return right_arm2;
	}

	public void setRightArm2(String arm2) {
		this.right_arm2 = arm2;
	}

	public String getLeftArm1() {
		return left_arm1;
	}

	public void setLeftArm1(String left_arm1) {
		this.left_arm1 = left_arm1;
	}

	public String getLeftArm2() {
		return left_arm2;
	}

	public void setLeftArm2(String left_arm2) {
		this.left_arm2 = left_arm2;
	}

	public String getRightLeg1() {
		return right_leg1;
	}

	public void setRightLeg1(String right_leg1) {
		this.right_leg1 = right_leg1;
	}

	public String getRightLeg2() {
		return right_leg2;
	}

	public void setRightLeg2(String right_leg2) {
		this.right_leg2 = right_leg2;
	}

	public void setLeftLeg1(String left_leg1) {
		this.left_leg1 = left_leg1;
	}

	public String getLeftLeg1() {
		return left_leg1;
	}

	public void setLeftLeg2(String left_leg2) {
		this.left_leg2 = left_leg2;
	}

	public String getLeftLeg2() {
		return left_leg2;
	}
	
	public void setSlim(boolean b) {
		this.slim = b;
	}
	
	public boolean isSlim() {
		return slim;
	}

}
