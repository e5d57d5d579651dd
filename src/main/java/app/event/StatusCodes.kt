/*
 * Carries an integer event code with an optional message; the companion holds named integer
 * constants, each equal to the number in its name, against which event can be compared. Nothing
 * here checks that event is one of these constants.
 */
package app.event

@androidx.annotation.Keep
class StatusCodes(var event: Int) {
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    var message: String? = null

    /**
     * Being const, these values are inlined at use sites, so changing one needs callers
     * recompiled.
     */
    companion object {
        /**
         * Each name repeats its value, so renumbering a constant leaves its name misleading.
         */
        const val CODE_10000 = 10000
        const val CODE_10001 = 10001
        const val CODE_10002 = 10002
        const val CODE_10003 = 10003
        const val CODE_10004 = 10004
        const val CODE_10005 = 10005
        const val CODE_10006 = 10006
        const val CODE_10007 = 10007
        const val CODE_10008 = 10008

        const val CODE_10015 = 10015
        const val CODE_10016 = 10016

        const val CODE_10025 = 10025
        const val CODE_10026 = 10026

        const val CODE_10100 = 10100
        const val CODE_10101 = 10101
        const val CODE_10120 = 10120
        const val CODE_10200 = 10200
        const val CODE_10300 = 10300
        const val CODE_10400 = 10400
        const val CODE_10401 = 10401

        const val CODE_10500 = 10500
        const val CODE_10600 = 10600
        const val CODE_10700 = 10700

        const val CODE_10701 = 10701

        const val CODE_20300 = 20300

        const val CODE_30000 = 30000
        const val CODE_30001 = 30001
        const val CODE_40001 = 40001
        const val CODE_40002 = 40002

        const val CODE_50001 = 50001
        const val CODE_50002 = 50002
        const val CODE_50003 = 50003
        const val CODE_50004 = 50004

        const val CODE_60000 = 60000
        const val CODE_60001 = 60001

        const val CODE_60010 = 60010
        const val CODE_60011 = 60011
        const val CODE_60020 = 60020
        const val CODE_60021 = 60021
    }
}
