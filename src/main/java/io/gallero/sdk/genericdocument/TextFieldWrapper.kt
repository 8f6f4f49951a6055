package io.gallero.sdk.genericdocument

/**
 * A typed view onto a text [Field].
 */
class TextFieldWrapper(val field: Field) {
    val text: String get() = this.field.value ?: ""
}
