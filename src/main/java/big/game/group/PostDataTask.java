/*
 * Wraps one receiver.postData(key, value) call as a Runnable, capturing both strings at
 * construction so the post can run later.
 */
package big.game.group;

class PostDataTask implements Runnable {
    final IKInstallReferrerReceiver receiver;
    private final String key, value;

    PostDataTask(IKInstallReferrerReceiver receiver, String key, String value) {
        this.receiver = receiver;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        receiver.postData(key, value);
    }
}
