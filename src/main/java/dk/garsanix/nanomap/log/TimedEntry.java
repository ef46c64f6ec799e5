package dk.garsanix.nanomap.log;

/**
 * Stores time when message of journal entry was last set.
 *
 */
class TimedEntry implements Entry {

    private long time;
    private String message;
    
    
    TimedEntry(String message) {
        refresh(message);
    }
    
    
    /** {@inheritDoc} */
    @Override
    public long getTime() {
        return time;
    }


    /** {@inheritDoc} */
    @Override
    public String getMessage() {
        return message;
    }


    void refresh(String message) {
        this.time = System.currentTimeMillis();
        this.message = message;
    }
}
