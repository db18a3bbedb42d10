/**
 * Thread that PromptScreen starts on Yes in mode 1; it overrides no run method.
 */
final class DeclineThread extends Thread {

    DeclineThread(PromptScreen popup)
    {
        super();
    }
}
