/*
 * Presents a parsed vCard, stored as a tree of GenericDocument nodes, as typed Kotlin properties.
 * VCard reads the child documents of its document once, during construction. It wraps each child
 * in a small Entry subclass chosen by the child's document type. Types that can repeat become
 * lists, and the rest become single nullable values. Every Entry subclass shares the same three
 * field accessors and differs only in the document type it reports through requiredDocumentType.
 * Construction throws a NullPointerException when the document has no Version child, or when any
 * wrapped child has no RawValue field.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.fieldsByTypeName

/**
 * Wraps the root vCard document. Every property is a plain val, initialized in declaration order
 * inside the constructor. Lookups therefore run once, and the set of child wrappers each property
 * holds is fixed from then on. Properties are read only from direct lookups by document type, and
 * none of them is computed from another.
 */
class VCard(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {

    /**
     * DOCUMENT_TYPE is the name this wrapper reports through requiredDocumentType. For the root,
     * the normalized type is the same as the plain type. Every nested entry type below prefixes
     * its normalized type with "VCard.", so Email becomes "VCard.Email".
     */
    companion object {
        const val DOCUMENT_TYPE = "VCard"
        const val DOCUMENT_NORMALIZED_TYPE = "VCard"
    }

    /**
     * This is a getter that returns a compile-time constant rather than a stored field. Its value
     * is therefore already correct if something reads it before this class's own properties are
     * initialized.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * VCard version.
     *
     * *This field is required!*
     */
    val version: Version = Version(childByDocumentType(document, Version.DOCUMENT_TYPE)!!)

    /**
     * Repeatable entries call childrenByDocumentType and map each child through the wrapper's
     * constructor reference. The property type is a non-null List, so callers never receive null
     * here.
     */
    val sources: List<Source> = childrenByDocumentType(document, Source.DOCUMENT_TYPE).map(::Source)

    /**
     * Single-occurrence entries use childByDocumentType followed by ?.let. A missing child gives
     * null instead of throwing, which differs from version above. If several children share the
     * type, which one is returned is decided by childByDocumentType.
     */
    val kind: Kind? = childByDocumentType(document, Kind.DOCUMENT_TYPE)?.let(::Kind)

    val xmls: List<XML> = childrenByDocumentType(document, XML.DOCUMENT_TYPE).map(::XML)

    /**
     * Name and formattedName are separate optional wrappers. This class never derives one from the
     * other, so either can be null while the other is present.
     */
    val name: Name? = childByDocumentType(document, Name.DOCUMENT_TYPE)?.let(::Name)

    /**
     * Text representation of the VCard object name.
     */
    val formattedName: FormattedName? = childByDocumentType(document, FormattedName.DOCUMENT_TYPE)?.let(::FormattedName)

    /**
     * Each Nickname child becomes its own wrapper. Several nicknames packed into one child stay
     * together in that wrapper's values list.
     */
    val nicknames: List<Nickname> = childrenByDocumentType(document, Nickname.DOCUMENT_TYPE).map(::Nickname)

    /**
     * Birthday and anniversary are kept as Entry wrappers holding only text fields. No date
     * parsing happens in this class.
     */
    val birthday: Birthday? = childByDocumentType(document, Birthday.DOCUMENT_TYPE)?.let(::Birthday)

    val anniversary: Anniversary? = childByDocumentType(document, Anniversary.DOCUMENT_TYPE)?.let(::Anniversary)

    val gender: Gender? = childByDocumentType(document, Gender.DOCUMENT_TYPE)?.let(::Gender)

    /**
     * deliveryAddresses and labels are read independently of each other. No pairing between an
     * address and a label is made here.
     */
    val deliveryAddresses: List<DeliveryAddress> = childrenByDocumentType(document, DeliveryAddress.DOCUMENT_TYPE).map(::DeliveryAddress)

    val labels: List<Label> = childrenByDocumentType(document, Label.DOCUMENT_TYPE).map(::Label)

    val photos: List<Photo> = childrenByDocumentType(document, Photo.DOCUMENT_TYPE).map(::Photo)

    /**
     * VCard telephone numbers.
     */
    val telephoneNumbers: List<TelephoneNumber> = childrenByDocumentType(document, TelephoneNumber.DOCUMENT_TYPE).map(::TelephoneNumber)

    /**
     * VCard email addresses.
     */
    val emails: List<Email> = childrenByDocumentType(document, Email.DOCUMENT_TYPE).map(::Email)

    /**
     * The impps list holds every IMPP child, wrapped in the same way as the other list properties.
     */
    val impps: List<IMPP> = childrenByDocumentType(document, IMPP.DOCUMENT_TYPE).map(::IMPP)

    val languages: List<Language> = childrenByDocumentType(document, Language.DOCUMENT_TYPE).map(::Language)

    val timeZones: List<TimeZone> = childrenByDocumentType(document, TimeZone.DOCUMENT_TYPE).map(::TimeZone)

    /**
     * Geolocations keep their coordinates as text inside the entry fields. Nothing here converts
     * them to numbers.
     */
    val geoLocations: List<GeoLocation> = childrenByDocumentType(document, GeoLocation.DOCUMENT_TYPE).map(::GeoLocation)

    val titles: List<Title> = childrenByDocumentType(document, Title.DOCUMENT_TYPE).map(::Title)

    val roles: List<Role> = childrenByDocumentType(document, Role.DOCUMENT_TYPE).map(::Role)

    val logos: List<Logo> = childrenByDocumentType(document, Logo.DOCUMENT_TYPE).map(::Logo)

    val agents: List<Agent> = childrenByDocumentType(document, Agent.DOCUMENT_TYPE).map(::Agent)

    val organisations: List<Organisation> = childrenByDocumentType(document, Organisation.DOCUMENT_TYPE).map(::Organisation)

    val members: List<Member> = childrenByDocumentType(document, Member.DOCUMENT_TYPE).map(::Member)

    val relateds: List<Related> = childrenByDocumentType(document, Related.DOCUMENT_TYPE).map(::Related)

    val categories: List<Category> = childrenByDocumentType(document, Category.DOCUMENT_TYPE).map(::Category)

    val notes: List<Note> = childrenByDocumentType(document, Note.DOCUMENT_TYPE).map(::Note)

    /**
     * productId and revision use the single nullable pattern. If the document has more than one
     * child of either type, only one of them is wrapped.
     */
    val productId: ProductId? = childByDocumentType(document, ProductId.DOCUMENT_TYPE)?.let(::ProductId)

    val revision: Revision? = childByDocumentType(document, Revision.DOCUMENT_TYPE)?.let(::Revision)

    val sounds: List<Sound> = childrenByDocumentType(document, Sound.DOCUMENT_TYPE).map(::Sound)

    /**
     * uid is single and optional. Absence gives null, and it is not checked for uniqueness across
     * cards.
     */
    val uid: UID? = childByDocumentType(document, UID.DOCUMENT_TYPE)?.let(::UID)

    /**
     * clientPIDMaps is collected like the other repeatable entries. Any relation to other entries
     * is not resolved here.
     */
    val clientPIDMaps: List<ClientPIDMap> = childrenByDocumentType(document, ClientPIDMap.DOCUMENT_TYPE).map(::ClientPIDMap)

    val urls: List<URL> = childrenByDocumentType(document, URL.DOCUMENT_TYPE).map(::URL)

    val publicKeys: List<PublicKey> = childrenByDocumentType(document, PublicKey.DOCUMENT_TYPE).map(::PublicKey)

    val busyTimeURLs: List<BusyTimeURL> = childrenByDocumentType(document, BusyTimeURL.DOCUMENT_TYPE).map(::BusyTimeURL)

    /**
     * Reads every CalendarURIForRequests child. The property name appends s to the type name, as
     * the other list properties do.
     */
    val calendarURIForRequestss: List<CalendarURIForRequests> = childrenByDocumentType(document, CalendarURIForRequests.DOCUMENT_TYPE).map(::CalendarURIForRequests)

    val calendarURIs: List<CalendarURI> = childrenByDocumentType(document, CalendarURI.DOCUMENT_TYPE).map(::CalendarURI)

    /**
     * sortString and classification are optional single entries, read with the same
     * null-on-absence rule as kind.
     */
    val sortString: SortString? = childByDocumentType(document, SortString.DOCUMENT_TYPE)?.let(::SortString)

    val classification: Classification? = childByDocumentType(document, Classification.DOCUMENT_TYPE)?.let(::Classification)

    /**
     * Custom VCard fields.
     */
    val customs: List<Custom> = childrenByDocumentType(document, Custom.DOCUMENT_TYPE).map(::Custom)

    /**
     * Base wrapper for one vCard property line. It holds one required RawValue text field plus any
     * number of TypeModifier and Value text fields. Entry does not override requiredDocumentType;
     * each concrete subclass below supplies its own constant. Because the fields are initialized
     * in Entry's initializer, they are read before any subclass body runs.
     */
    open class Entry(
        document: GenericDocument,
    ) : GenericDocumentWrapper(document) {

        // These are the plain type names passed to fieldByTypeName and fieldsByTypeName when
        // reading this entry's own document.
        object FieldNames {
            const val RAW_VALUE = "RawValue"
            const val TYPE_MODIFIER = "TypeModifier"
            const val VALUE = "Value"
        }

        // The same three names, prefixed with "VCard.Entry.". The lookups in this class use the
        // plain names from FieldNames, not these.
        object NormalizedFieldNames {
            const val RAW_VALUE = "VCard.Entry.RawValue"
            const val TYPE_MODIFIER = "VCard.Entry.TypeModifier"
            const val VALUE = "VCard.Entry.Value"
        }

        /**
         * Raw string value before parsing of single field of VCard.
         */
        val rawValue: TextFieldWrapper =
            TextFieldWrapper(fieldByTypeName(document, FieldNames.RAW_VALUE)!!)

        // Reads zero or more TypeModifier fields, each wrapped as text. Unlike rawValue, missing
        // modifiers do not make construction fail.
        val typeModifiers: List<TextFieldWrapper> = fieldsByTypeName(document, FieldNames.TYPE_MODIFIER).map(::TextFieldWrapper)

        /**
         * Parsed string value of single field of VCard.
         */
        val values: List<TextFieldWrapper> = fieldsByTypeName(document, FieldNames.VALUE).map(::TextFieldWrapper)

    }

    /**
     * Like every concrete entry below, Agent only pins its document type. All field reading is
     * inherited from Entry.
     */
    class Agent(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Agent"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Agent"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Backs the single optional anniversary property of VCard. The class itself does not enforce
     * single occurrence.
     */
    class Anniversary(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Anniversary"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Anniversary"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Birthday(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Birthday"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Birthday"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * BusyTimeURL, CalendarURI and CalendarURIForRequests are all collected as lists, even though
     * each holds a URL-like value as text.
     */
    class BusyTimeURL(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "BusyTimeURL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.BusyTimeURL"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class CalendarURI(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "CalendarURI"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURI"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class CalendarURIForRequests(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "CalendarURIForRequests"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURIForRequests"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Each Category child is one wrapper. Several category names on one line appear as that
     * wrapper's values.
     */
    class Category(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Category"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Category"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Classification(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Classification"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Classification"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * ClientPIDMap has the same three fields as every other entry and no extra accessors.
     */
    class ClientPIDMap(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "ClientPIDMap"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ClientPIDMap"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Wraps the Custom children collected in VCard.customs. Custom content is read through the
     * inherited rawValue, typeModifiers and values, like any other entry.
     */
    class Custom(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Custom"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Custom"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class DeliveryAddress(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "DeliveryAddress"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.DeliveryAddress"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Email wrappers are built only from children whose type matches "Email". A child with any
     * other type name is not placed in emails.
     */
    class Email(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Email"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Email"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * FormattedName is the optional single counterpart of the repeatable entries. Its normalized
     * type is "VCard.FormattedName".
     */
    class FormattedName(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "FormattedName"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.FormattedName"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Gender(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Gender"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Gender"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class GeoLocation(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "GeoLocation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.GeoLocation"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class IMPP(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "IMPP"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.IMPP"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Kind is read as a single optional entry. Any value it carries stays as text.
     */
    class Kind(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Kind"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Kind"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Label(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Label"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Label"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Language(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Language"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Language"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Logo(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Logo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Logo"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Member(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Member"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Member"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Name follows the same prefix pattern as the others, with normalized type "VCard.Name".
     */
    class Name(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Name"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Name"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Nickname(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Nickname"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Nickname"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Note(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Note"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Note"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Organisation(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Organisation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Organisation"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Photo(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Photo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Photo"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * ProductId is held as a single optional entry. Its content is exposed only as text fields.
     */
    class ProductId(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "ProductId"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ProductId"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * PublicKey data, whatever its encoding, is reachable only as the text of rawValue and values.
     * No decoding is done here.
     */
    class PublicKey(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "PublicKey"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.PublicKey"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Related(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Related"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Related"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Revision(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Revision"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Revision"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Role(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Role"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Role"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class SortString(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "SortString"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.SortString"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Sound(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Sound"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Sound"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Source(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Source"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Source"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * TelephoneNumber type modifiers are exposed through typeModifiers, separate from the number
     * text in values.
     */
    class TelephoneNumber(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "TelephoneNumber"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TelephoneNumber"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class TimeZone(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "TimeZone"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TimeZone"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    class Title(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Title"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Title"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * UID backs the single optional uid property, with the same field layout as every entry.
     */
    class UID(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "UID"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.UID"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * URL wrappers are collected as a list. The text is not validated or parsed as a URL in this
     * class.
     */
    class URL(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "URL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.URL"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * Version is the only entry that VCard requires. Its constructor call wraps
     * childByDocumentType(...)!!, so a VCard without a Version child throws before any later
     * property is initialized. A Version child that has no RawValue field also throws, inside
     * Entry's initializer.
     */
    class Version(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "Version"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Version"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

    /**
     * XML is the last entry type. It is collected as VCard.xmls, and its content stays as text in
     * the inherited fields.
     */
    class XML(document: GenericDocument) : Entry(document) {
        companion object {
            const val DOCUMENT_TYPE = "XML"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.XML"
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE
    }

}
