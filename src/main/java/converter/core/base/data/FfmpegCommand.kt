package converter.core.base.data

/** One ffmpeg command line: the arguments, then the input and options, then the output. */
class FfmpegCommand(private val args: List<String>) {

    fun toArray(): Array<String> = args.toTypedArray()

    class FfmpegCommandBuilder {
        @JvmField
        val args: MutableList<String> = ArrayList()

        /** The output file, written last. */
        var output: String? = null

        fun setInput(input: String?) {
            args.add("-i")
            args.add(input!!)
        }

        /** Adds options written as one string, e.g. "-preset fast -crf 28"; blanks add nothing. */
        fun addArg(arg: String) {
            args.addAll(arg.split(" ").filter { it.isNotEmpty() })
        }

        fun build(): FfmpegCommand = FfmpegCommand(args + output!!)
    }
}
