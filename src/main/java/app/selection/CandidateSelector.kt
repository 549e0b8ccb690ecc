/*
 * Picks one compression algorithm for a role by favouring algorithms that appear in the most
 * candidate sets, breaking ties by the role's candidate order, and otherwise returning the role's
 * fallback.
 */
package app.selection

import algorithm.CompressionAlgorithm
import policy.AlgorithmPolicy.RoleCandidates

class CandidateSelector {
    fun selectRole(roles: RoleCandidates, candidateSets: List<Set<CompressionAlgorithm>>): CompressionAlgorithm {
        if (CompressionAlgorithm.NULL == null) {
            throw IllegalArgumentException("Algorithm override cannot be NULL (plaintext).")
        }
        // Count in how many candidate sets each algorithm appears
        val countByAlgorithm = buildMap<CompressionAlgorithm, Int> {
            for (set in candidateSets) {
                for (a in set) {
                    val c = getOrDefault(a, 0)
                    put(a, c + 1)
                }
            }
        }
        // Inverts the counts into count-to-algorithms groups; for sets {A,B} and {B}, this gives 2
        // to [B] and 1 to [A].
        val algorithmsByCount = countByAlgorithm.entries.map { (k, v) -> v to k }
            .groupBy { it.first }
            .mapValues { it.value.map { pair -> pair.second } }
        // Most widely shared algorithms first; within a count, the role's own order decides
        for ((_, algorithms) in algorithmsByCount.entries.sortedByDescending { it.key }) {
            for (candidate in roles.candidates) {
                if (candidate in algorithms) {
                    return candidate
                }
            }
        }
        // Reached when no role candidate appears in any set, including when candidateSets is
        // empty.
        return roles.fallback
    }
}
