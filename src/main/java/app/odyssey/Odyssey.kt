/*
 * Maps one row of a Room table: every column except the generated id is nullable, and equality
 * compares the two byte-array columns by content. Room creates the table and its indexes on t and
 * l from the annotations, and the DAO reads and writes whole rows of this class.
 */
package app.odyssey

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on t serves the DAO's filter by type. SQLite maintains both indexes on every insert,
 * update and delete.
 */
@Entity(indices = [Index(
    value = ["t"]),
    Index("l")
])
data class Odyssey (
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var p: ByteArray?,
    var na: ByteArray?,
    var s: Long?,
    var bs: Long?,
    var bn: Long?,
    var u: Long?,
    var g: Long?,
    var t: Int?,
    var mo: Int?,
    var n: Long?,
    var a: Long?,
    var m: Long?,
    var c: Long?,
    var l: Int?,
    var d: Long?,
    var rd: Long?,
    var i: Long?,
    var ba: Int?,
    var f: Long?,
    var color: Long?
){
    // The byte arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Odyssey) return false

        // The arrays are compared with contentEquals, since == on ByteArray would test identity. A
        // null array equals only another null array.
        if (id != other.id) return false
        if (p != null) {
            if (other.p == null) return false
            if (!p.contentEquals(other.p)) return false
        } else if (other.p != null) return false
        if (na != null) {
            if (other.na == null) return false
            if (!na.contentEquals(other.na)) return false
        } else if (other.na != null) return false
        if (s != other.s) return false
        if (bs != other.bs) return false
        if (bn != other.bn) return false
        if (u != other.u) return false
        if (g != other.g) return false
        if (t != other.t) return false
        if (mo != other.mo) return false
        if (n != other.n) return false
        if (a != other.a) return false
        if (m != other.m) return false
        if (c != other.c) return false
        if (l != other.l) return false
        if (d != other.d) return false
        if (rd != other.rd) return false
        if (i != other.i) return false
        if (ba != other.ba) return false
        if (f != other.f) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with factor 31 and a null counts as 0, so objects that are equal
        // under equals hash alike. Int fields add their value directly. Long.hashCode XORs the
        // high and low halves, so an id of 1 gives 1. Overflow simply wraps.
        var result = id.hashCode()
        result = 31 * result + (p?.contentHashCode() ?: 0)
        result = 31 * result + (na?.contentHashCode() ?: 0)
        result = 31 * result + (s?.hashCode() ?: 0)
        result = 31 * result + (bs?.hashCode() ?: 0)
        result = 31 * result + (bn?.hashCode() ?: 0)
        result = 31 * result + (u?.hashCode() ?: 0)
        result = 31 * result + (g?.hashCode() ?: 0)
        result = 31 * result + (t ?: 0)
        result = 31 * result + (mo ?: 0)
        result = 31 * result + (n?.hashCode() ?: 0)
        result = 31 * result + (a?.hashCode() ?: 0)
        result = 31 * result + (m?.hashCode() ?: 0)
        result = 31 * result + (c?.hashCode() ?: 0)
        result = 31 * result + (l ?: 0)
        result = 31 * result + (d?.hashCode() ?: 0)
        result = 31 * result + (rd?.hashCode() ?: 0)
        result = 31 * result + (i?.hashCode() ?: 0)
        result = 31 * result + (ba ?: 0)
        result = 31 * result + (f?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }

    // t holds the type, one of TYPE_ZERO to TYPE_THREE
    fun isTypeOneToThree(): Boolean{
        // A null t or any value outside 1 to 3 yields false, so a row with a null t fails both
        // this check and isTypeZero.
        return t != null &&(t == TYPE_ONE || t == TYPE_TWO || t == TYPE_THREE)
    }

    fun isTypeZero(): Boolean{
        return t != null && t == TYPE_ZERO
    }

    companion object{
        const val TYPE_ZERO = 0
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
    }
}
