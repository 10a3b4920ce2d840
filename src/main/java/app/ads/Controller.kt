/*
 * Implementers decide what each exit-dialog button does; nothing here fixes it.
 */
package app.ads

/**
 * What the exit dialog's two buttons call through unnamed.ClickDispatcher: the first button
 * ("Continue") and the second ("Main Menu").
 */
interface Controller {
    fun handlePrimaryClick()

    fun handleSecondaryClick()
}
