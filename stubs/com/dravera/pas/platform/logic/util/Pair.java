// Stand-in for the host's pair of two values of one type.
package com.dravera.pas.platform.logic.util;

public class Pair<T> {

	private final T _first;
	private final T _second;

	public Pair(T first, T second) {
		_first = first;
		_second = second;
	}

	public T getFirst() {
		return _first;
	}

	public T getSecond() {
		return _second;
	}
}
