package unnamed;

/**
 * Advances an IconCarousel when it is ready
 */
final class UpdateTask implements Runnable {

    /**
     * Carousel to advance
     */
    private final IconCarousel owner;


    /**
     * c'tor
     * @param owner the carousel
     */
    UpdateTask(final IconCarousel owner) {
        this.owner = owner;
    }

    
    /**
     * Updates
     */
    public final void run() {
        // When the carousel is not ready, this run does nothing and does not reschedule itself.
        if (this.owner.isReady()) {
            this.owner.advance();
        }
    }
};
