/*
 * Runs the given proposal's saveLink when executed; ThoughtCompletionProposal.apply queues it
 * through Display.asyncExec.
 */
package com.lormebex.ui.editor.assist;

class SaveLinkTask implements Runnable {

	final ThoughtCompletionProposal proposal;

	SaveLinkTask(ThoughtCompletionProposal proposal) {
		this.proposal = proposal;
	}

	public void run() {
		proposal.saveLink();
	}
}
