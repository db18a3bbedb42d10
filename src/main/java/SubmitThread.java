/**
 * Runs the score send off the caller's thread: marks the prompt unfinished, stores whether
 * SmsSender.sendScore succeeded for the prompt's points, then marks it finished.
 */
final class SubmitThread extends Thread {
	
    public final void run() {
        PromptScreen.setSendFinished(prompt, false);
        PromptScreen.setSendSucceeded(prompt, SmsSender.sendScore(PromptScreen.getPoints(prompt)));
        PromptScreen.setSendFinished(prompt, true);
    }

    private PromptScreen prompt;

    SubmitThread(PromptScreen popup) {
        prompt = popup;
    }
}
