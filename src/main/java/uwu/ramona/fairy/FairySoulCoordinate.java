package uwu.ramona.fairy;

/**
 * A soul's block position in an area. A record, so that equal positions in the same area are one
 * entry in the collected set and Gson reads and writes it by its component names.
 */
public record FairySoulCoordinate(String world, int x, int y, int z) {
}
