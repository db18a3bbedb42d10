/**
 * Thread that PromptScreen starts on Yes in mode 0; it overrides no run method.
 */
final class ConfirmThread extends Thread {

    ConfirmThread(PromptScreen popup)
    {
        super();
    }
}
