/**
 * Callbacks PromptScreen fires for Yes, No, and OK after a send.
 */
public interface PromptListener {

    public abstract void onYes();

    public abstract void onNo();

    public abstract void onFailure();

    public abstract void onSuccess();
}
