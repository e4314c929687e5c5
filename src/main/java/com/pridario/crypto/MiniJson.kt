/*
 * A small JSON reader and writer. Objects are read as ordered Map<String, Any?>, arrays as
 * List<Any?>, integers as Long, other numbers as Double. The getters read one field of a parsed
 * object: str gives "" and obj an empty map when the field is absent.
 */
package com.pridario.crypto

object MiniJson {

    /**
     * The text must hold exactly one value and nothing after it but whitespace. For "{} x", the
     * value ends at 2 and whitespace runs to 3; since 3 is not 4, the call throws "trailing data
     * after JSON at 3".
     */
    @Suppress("UNCHECKED_CAST")
    fun parseObject(json: String): Map<String, Any?> {
        val p = Parser(json)
        val v = p.value()
        p.skipWs()
        require(p.i == json.length) { "trailing data after JSON at ${p.i}" }
        // Valid JSON that is not an object, such as `[1]` or `5`, parses but is refused here.
        return v as? Map<String, Any?> ?: throw IllegalArgumentException("JSON is not an object")
    }

    /** Writes String, Number, Boolean, null, Map (keys as text) and List/Iterable values. */
    fun write(value: Any?): String = StringBuilder().also { out(it, value) }.toString()

    /**
     * Any value goes through toString, so 5L reads as "5" and 1.5 as "1.5". Both an absent key and
     * JSON null give "".
     */
    fun str(m: Map<String, Any?>, key: String): String = m[key]?.toString() ?: ""

    /**
     * Only a real string counts: a number under the key gives the default.
     */
    fun strOr(m: Map<String, Any?>, key: String, default: String): String = m[key] as? String ?: default

    /**
     * A Double is truncated, so 2.9 gives 2. An absent key, null or the string "5" throws.
     */
    fun num(m: Map<String, Any?>, key: String): Long =
        (m[key] as? Number)?.toLong() ?: throw IllegalArgumentException("missing number \"$key\"")

    fun numOr(m: Map<String, Any?>, key: String, default: Long): Long = (m[key] as? Number)?.toLong() ?: default

    /**
     * An absent key and a value that is not an object both give the same empty map.
     */
    @Suppress("UNCHECKED_CAST")
    fun obj(m: Map<String, Any?>, key: String): Map<String, Any?> = m[key] as? Map<String, Any?> ?: emptyMap()

    private fun out(sb: StringBuilder, v: Any?) {
        when (v) {
            null -> sb.append("null")
            is String -> quote(sb, v)
            is Boolean, is Int, is Long, is Short, is Byte -> sb.append(v)
            is Number -> sb.append(v.toDouble().also { require(it.isFinite()) { "not a JSON number: $it" } })
            is Map<*, *> -> {
                sb.append('{')
                v.entries.forEachIndexed { i, (k, x) ->
                    if (i > 0) sb.append(',')
                    quote(sb, k.toString()); sb.append(':'); out(sb, x)
                }
                sb.append('}')
            }
            is Iterable<*> -> {
                sb.append('[')
                v.forEachIndexed { i, x -> if (i > 0) sb.append(','); out(sb, x) }
                sb.append(']')
            }
            else -> throw IllegalArgumentException("cannot write ${v::class.java.name} as JSON")
        }
    }

    private fun quote(sb: StringBuilder, s: String) {
        sb.append('"')
        for (c in s) when {
            c == '"' -> sb.append("\\\"")
            c == '\\' -> sb.append("\\\\")
            c == '\n' -> sb.append("\\n")
            c == '\r' -> sb.append("\\r")
            c == '\t' -> sb.append("\\t")
            c < ' ' -> sb.append("\\u%04x".format(c.code))
            else -> sb.append(c)
        }
        sb.append('"')
    }

    /**
     * A single cursor `i` moves forward over `s`. Each reader leaves `i` just past what it
     * consumed, and errors report that position.
     */
    private class Parser(val s: String) {
        var i = 0

        fun skipWs() { while (i < s.length && s[i] in " \t\r\n") i++ }

        /**
         * The Nothing return type lets `fail` stand on the right of `?:` in the readers below.
         */
        private fun fail(what: String): Nothing = throw IllegalArgumentException("bad JSON at $i: $what")

        private fun eat(c: Char): Boolean {
            skipWs()
            if (i < s.length && s[i] == c) { i++; return true }
            return false
        }

        private fun expect(c: Char) { if (!eat(c)) fail("expected '$c'") }

        fun value(): Any? {
            skipWs()
            if (i >= s.length) fail("unexpected end")
            return when (s[i]) {
                '{' -> {
                    i++
                    val m = LinkedHashMap<String, Any?>()
                    // `eat('}')` accepts an empty object. A trailing comma, as in `{"a":1,}`,
                    // fails in string() on the `}`.
                    if (!eat('}')) {
                        do {
                            // The whitespace skip is needed because string() does not skip
                            // whitespace itself.
                            skipWs()
                            val k = string()
                            expect(':')
                            // For a duplicate key the later value wins, and the key keeps the
                            // position where it first appeared.
                            m[k] = value()
                        } while (eat(','))
                        expect('}')
                    }
                    m
                }
                '[' -> {
                    i++
                    val l = ArrayList<Any?>()
                    if (!eat(']')) {
                        // "[1,]" fails: value() meets `]`, and number() finds an empty token and
                        // throws "unexpected ']'".
                        do l.add(value()) while (eat(','))
                        expect(']')
                    }
                    l
                }
                '"' -> string()
                't' -> literal("true", true)
                'f' -> literal("false", false)
                'n' -> literal("null", null)
                else -> number()
            }
        }

        private fun literal(word: String, v: Any?): Any? {
            // The whole word must match, so "tru" fails. "trueX" passes here and fails later at
            // the caller's next expect or at the trailing check.
            if (!s.startsWith(word, i)) fail("unknown literal")
            i += word.length
            return v
        }

        private fun number(): Any {
            val start = i
            // The scan accepts a loose set of characters; the parse then tries Long before Double.
            // For example, "12" gives 12L, "1e3" gives 1000.0, "1.2.3" fails, and a value too big
            // for Long becomes a Double.
            while (i < s.length && s[i] in "+-0123456789.eE") i++
            val t = s.substring(start, i)
            // An empty token means the current character starts no value. `s[i]` is in range
            // because value() has already checked the end.
            if (t.isEmpty()) fail("unexpected '${s[i]}'")
            return t.toLongOrNull() ?: t.toDoubleOrNull() ?: fail("bad number '$t'")
        }

        private fun string(): String {
            if (i >= s.length || s[i] != '"') fail("expected a string")
            i++
            val sb = StringBuilder()
            while (true) {
                // The loop ends only at a closing quote or the end of input; reaching the end
                // first throws.
                if (i >= s.length) fail("unterminated string")
                val c = s[i++]
                when (c) {
                    '"' -> return sb.toString()
                    '\\' -> {
                        if (i >= s.length) fail("unterminated string")
                        when (val e = s[i++]) {
                            'n' -> sb.append('\n'); 'r' -> sb.append('\r'); 't' -> sb.append('\t')
                            'b' -> sb.append('\b'); 'f' -> sb.append('\u000C')
                            'u' -> {
                                // Four hex digits give one UTF-16 char, so a surrogate pair
                                // written as two escapes rebuilds the full character.
                                if (i + 4 > s.length) fail("short \\u escape")
                                sb.append(s.substring(i, i + 4).toIntOrNull(16)?.toChar() ?: fail("bad \\u escape"))
                                i += 4
                            }
                            '"', '\\', '/' -> sb.append(e)
                            else -> fail("bad escape")
                        }
                    }
                    else -> sb.append(c)
                }
            }
        }
    }
}
