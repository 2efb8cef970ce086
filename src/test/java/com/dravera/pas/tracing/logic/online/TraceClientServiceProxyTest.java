/*
 * Checks how TraceClientServiceProxy.receive writes device answers into the result object set in
 * one of its fields: a generic operation result, a rule status list or a folder listing. The
 * helper answer() builds each answer from a message id and JSON contents. The result fields are
 * assigned directly before each receive call.
 */
package com.dravera.pas.tracing.logic.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.platform.communication.service.IMessage;

import org.junit.jupiter.api.Test;

class TraceClientServiceProxyTest {

	private final TraceClientServiceProxy _proxy = new TraceClientServiceProxy();

	/**
	 * The request id is fixed at 0, so none of these cases depends on matching the answer to a
	 * sent request.
	 */
	private static IMessage answer(int id, String contents) {
		return new IMessage() {
			@Override
			public int getID() {
				return id;
			}

			@Override
			public String getContents() {
				return contents;
			}

			@Override
			public int getRequestID() {
				return 0;
			}
		};
	}

	@Test
	void answersWithErrorsOrMissingParts() {
		GenericTraceOperationResult result = new GenericTraceOperationResult("Dev", false);
		// receive writes into whatever result object this field holds, so it must be set before
		// the answer arrives.
		_proxy._genTraceOperationResult = result;
		// Without p_Step the status is kept and the step left as it was.
		_proxy.receive(answer(1, "{\"p_Status\":14}"));
		assertEquals(14, result.getTraceStatus());
		assertEquals(0, result.getTraceStep());
		// An abort answer carries no step: it counts as all ok.
		result.setTraceStep(5);
		_proxy.receive(answer(12, "{\"p_Status\":0}"));
		assertEquals(0, result.getTraceStep());

		ListTraceRulesStatusResult status = new ListTraceRulesStatusResult("Dev", "ST Resource");
		_proxy._listTraceRulesStatusResult = status;
		// The answer has status 1 and carries a rule list. The test expects the status to be
		// stored but no rule entries to be taken over.
		_proxy.receive(answer(4, "{\"p_Status\":1,\"p_Step\":10,\"p_RuleStatusList\":[{\"p_RuleName\":\"A\",\"p_RuleStatus\":\"2\"}]}"));
		assertEquals(1, status.getTraceStatus());
		assertTrue(status.getTracingRulesStatus().isEmpty());

		ListFolderContentsResult listing = new ListFolderContentsResult("Dev", "ST Resource");
		_proxy._listFolderContentsResult = listing;
		// For message id 8 with status 2 and step 7, the listing should take status 2 and keep its
		// warning status at 0.
		_proxy.receive(answer(8, "{\"p_Status\":2,\"p_Step\":7}"));
		assertEquals(2, listing.getTraceStatus());
		assertEquals(0, listing.getWarningStatus());
	}
}
