package rose.hbt.struct;

/**
 * A host's id. The dialog only carries it from its caller into the result, so its identity is
 * all it needs.
 */
public class StructGuid
{
}
