package app.video.converter.enums

/** How a job came into the queue: from a several-files run, or added to the running queue. */
enum class ProcessType {
    MULTIPROCESS, ADDTOQUEUE
}
