// Stand-in for the host's communication layer: a JSON message with a request id of its own.
package com.dravera.pas.platform.communication.service;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONStringer;

public class Message implements IMessage {

	private static final AtomicInteger NEXT_REQUEST_ID = new AtomicInteger(1);

	private final int _id;
	private final String _contents;
	private final int _requestID = NEXT_REQUEST_ID.getAndIncrement();

	public Message(int id, JSONStringer contents) {
		_id = id;
		_contents = contents.toString();
	}

	@Override
	public int getID() {
		return _id;
	}

	@Override
	public String getContents() {
		return _contents;
	}

	@Override
	public int getRequestID() {
		return _requestID;
	}

	@Override
	public String toString() {
		return _id + " #" + _requestID + " " + _contents;
	}
}
