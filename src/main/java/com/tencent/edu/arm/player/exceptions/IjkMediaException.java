/*
 * Checked exception type that declares only a serialization version id and no state of its own.
 */
package com.tencent.edu.arm.player.exceptions;

public class IjkMediaException extends Exception {
	private static final long serialVersionUID = 7234796519009099506L;
}
