package swdl.TreeTableGUI;

/**
 * Marks the validation data of an operation (the ValidateDataController) when
 * it is handed out with the "VPL" validate event.
 */
public interface ValidateDataIF
{
}
