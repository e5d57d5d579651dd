package logger;

/**
 * Output options of the app logger: the tag its lines carry.
 */
public final class CreateFolderResult {
    public final String tag;

    private CreateFolderResult(Builder builder) {
        this.tag = builder.tag;
    }

    public static final class Builder {
        public String tag;

        public CreateFolderResult build() {
            return new CreateFolderResult(this);
        }
    }
}
