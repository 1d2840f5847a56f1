package in.garberex.entertainment;

/**
 * The Christmas videos: VIDEO_LIST's grid, read from the CHRISTMAS.txt asset.
 */
public class CATEGORY_LIST extends VIDEO_LIST {

    @Override
    protected String assetName() {
        return "CHRISTMAS.txt";
    }
}
