package unnamed;

/**
 * A status update to post, and the screen to reload after it.
 */
final class MicroblogPost {
    final FormPanel owner;
    final String text;

    MicroblogPost(FormPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
