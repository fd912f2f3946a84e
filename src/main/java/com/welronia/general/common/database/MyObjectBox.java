package com.welronia.general.common.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Entry point for opening the store. It pairs the model built in getModel with the entity metadata
 * classes.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the three entities that getModel builds. An entity used through the store
        // needs both its metadata here and its entry in the model.
        builder.entity(AppStartEventEntity_.__INSTANCE);
        builder.entity(SearchHistoryEntity_.__INSTANCE);
        builder.entity(AppBehaviorEventEntity_.__INSTANCE);
        return builder;
    }

    /**
     * The model is serialized to bytes. Each entity, property and index has an id plus a long uid.
     * These values must stay unchanged for data already stored, because they, not the Java names,
     * tie stored data to the schema.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Last ids record the highest ones in use. Entity 5 with this uid is AppStartEventEntity,
        // and index 1 with its uid is the searchText index. Entity ids 1 and 3 are not used by the
        // entities built here.
        modelBuilder.lastEntityId(5, 3087185633617343546L);
        modelBuilder.lastIndexId(1, 2657233036342730351L);
        // No entity declares a relation, so the last relation id is 0.
        modelBuilder.lastRelationId(0, 0L);

        buildEntityAppStartEventEntity(modelBuilder);

        buildEntitySearchHistoryEntity(modelBuilder);

        buildEntityAppBehaviorEventEntity(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityAppStartEventEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AppStartEventEntity");
        // lastPropertyId 29 and its uid are those of resolution, the highest property id in this
        // entity.
        entityBuilder.id(5, 3087185633617343546L).lastPropertyId(29, 2132166903020407160L);
        entityBuilder.flags(1);
        // Type 6 is used for the long id fields and 9 for every String field, matching the Java
        // types in AppStartEventEntity_. Only id properties carry flags(1).
        entityBuilder.property("id", 6).id(1, 4651166219144792198L).flags(1);
        entityBuilder.property("guid", 9).id(2, 1538653681141441857L);
        entityBuilder.property("logType", 9).id(3, 7152165081370459021L);
        entityBuilder.property("deviceId", 9).id(4, 8299637523382819501L);
        entityBuilder.property("isFirst", 9).id(5, 3515888221519266660L);
        entityBuilder.property("userId", 9).id(6, 2007958017088009286L);
        entityBuilder.property("startType", 9).id(7, 5697536945650000246L);
        entityBuilder.property("redirectUrl", 9).id(8, 1915281499389073766L);
        entityBuilder.property("channelType", 9).id(9, 7232206495036018326L);
        entityBuilder.property("AppVersion", 9).id(10, 7178546564375766171L);
        entityBuilder.property("platform", 9).id(11, 7671191466778764442L);
        entityBuilder.property("osVersion", 9).id(12, 6098604076855682772L);
        entityBuilder.property("coordType", 9).id(13, 2697311534632024867L);
        entityBuilder.property("coord", 9).id(14, 7275909694074594679L);
        entityBuilder.property("country", 9).id(15, 4152043863409485914L);
        entityBuilder.property("province", 9).id(16, 1937165108423870799L);
        entityBuilder.property("city", 9).id(17, 8585800198605993792L);
        entityBuilder.property("district", 9).id(18, 7986481433374695513L);
        entityBuilder.property("address", 9).id(19, 4950384407374510706L);
        entityBuilder.property("startTime", 9).id(20, 7890493989688913565L);
        entityBuilder.property("leaveTime", 9).id(21, 7229507149292944243L);
        entityBuilder.property("sessionID", 9).id(22, 8956419557405223037L);
        entityBuilder.property("manufacturer", 9).id(23, 7339049406006966607L);
        entityBuilder.property("deviceName", 9).id(24, 915744827873280286L);
        entityBuilder.property("connection", 9).id(25, 5901398419648458510L);
        entityBuilder.property("ip", 9).id(26, 3799609838083111139L);
        entityBuilder.property("carrie", 9).id(27, 3277795346065749436L);
        entityBuilder.property("lang", 9).id(28, 2796822980421190346L);
        entityBuilder.property("resolution", 9).id(29, 2132166903020407160L);
        entityBuilder.entityDone();
    }

    private static void buildEntitySearchHistoryEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchHistoryEntity");
        entityBuilder.id(2, 4811163858612598666L).lastPropertyId(3, 2262493058177426434L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5480663364398353454L).flags(1);
        // searchText is the only indexed property. Its index id 1 and uid are the ones passed to
        // lastIndexId in getModel.
        entityBuilder.property("searchText", 9).id(2, 4097953232342708464L).flags(2080)
                .indexId(1, 2657233036342730351L);
        entityBuilder.property("searchTimeMillis", 6).id(3, 2262493058177426434L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityAppBehaviorEventEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AppBehaviorEventEntity");
        // lastPropertyId 16 and its uid belong to actionTime, the highest property id in this
        // entity.
        entityBuilder.id(4, 1523765700599682953L).lastPropertyId(16, 5382946201105992320L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1477195996643436712L).flags(1);
        entityBuilder.property("startupId", 9).id(2, 4353003848544703514L);
        entityBuilder.property("sessionID", 9).id(3, 3137910074121937507L);
        entityBuilder.property("userID", 9).id(4, 7588687787833486441L);
        entityBuilder.property("pageTitle", 9).id(5, 4917964836578055580L);
        entityBuilder.property("pageUrl", 9).id(6, 3611089941070578096L);
        entityBuilder.property("pageInfo", 9).id(7, 732890520572208146L);
        entityBuilder.property("referrer", 9).id(8, 4765870041950527544L);
        entityBuilder.property("actionId", 9).id(9, 3928633608433432601L);
        entityBuilder.property("actionType", 9).id(10, 6148498388907867964L);
        entityBuilder.property("actionValue", 9).id(11, 1354620890461022646L);
        entityBuilder.property("controlId", 9).id(12, 8636970167879752312L);
        entityBuilder.property("viewTime", 9).id(13, 8388766029353259633L);
        entityBuilder.property("scrollRate", 9).id(14, 5890209856761150801L);
        entityBuilder.property("actionStatus", 9).id(15, 7821508986212951015L);
        entityBuilder.property("actionTime", 9).id(16, 5382946201105992320L);
        entityBuilder.entityDone();
    }

}
