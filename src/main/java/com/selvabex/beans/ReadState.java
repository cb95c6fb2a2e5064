/*
 * Pairs two lists of Person, one for those who have read an item and one for those who have not,
 * stored by the constructor or setters and returned as given.
 */
package com.selvabex.beans;

import java.util.List;

public class ReadState {
	public List<Person> readPerson;
	public List<Person> unReadPerson;

	public ReadState(List<Person> readPerson,
			List<Person> unReadPerson) {
		this.readPerson = readPerson;
		this.unReadPerson = unReadPerson;
	}

	public List<Person> getReadPerson() {
		return readPerson;
	}

	public void setReadPerson(List<Person> readPerson) {
		this.readPerson = readPerson;
	}

	public List<Person> getUnReadPerson() {
		return unReadPerson;
	}

	public void setUnReadPerson(List<Person> unReadPerson) {
		this.unReadPerson = unReadPerson;
	}

	@Override
	public String toString() {
		return "ReadState [readPerson=" + readPerson
				+ ", unReadPerson=" + unReadPerson + "]";
	}

}
