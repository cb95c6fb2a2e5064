/*
 * Declares an empty class with no fields or methods.
 */
package com.selvabex.app.allclass.beans;

public class ReInfor {
}
