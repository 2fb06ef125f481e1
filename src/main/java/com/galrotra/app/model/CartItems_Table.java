/*
 * DBFlow model adapter that maps CartItems objects to a table with an autoincrement integer id and
 * a text variantId. It supplies the SQL for create, insert, update and delete, binds model values
 * into those statements by placeholder position, and reads rows back from a cursor. The static
 * Property fields let queries refer to the columns with their types.
 */
package com.galrotra.app.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify. It can be used to access columns
 * to build automatic columns. This is generated from the {@link CartItems}
 */

public final class CartItems_Table extends ModelAdapter<CartItems> {


	public static final Property<Integer> id = new Property<>(CartItems.class, "id");

	public static final Property<String> variantId = new Property<>(CartItems.class, "variantId");

	/**
	 * Column order matches the compiled insert: id first, then variantId.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,variantId};

	public CartItems_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<CartItems> getModelClass() {
		return CartItems.class;
	}

	@Override
	public final String getTableName() {
		return "`CartItems`";
	}

	@Override
	public final CartItems newInstance() {
		return new CartItems();
	}

	@Override
	public final Property getProperty(String name) {
		// Normalizes the name to its backtick-quoted form, so "id" and "`id`" both match; any
		// other name throws.
		final String column = QueryBuilder.quoteIfNeeded(name);
		switch (column) {

			case "`id`":
				return id;
			case "`variantId`":
				return variantId;
			default:
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}

	@Override
	public final void updateAutoIncrement(CartItems model, Number id) {
		// The generated key arrives as a Number and is narrowed to int for the model.
		model.setId(id.intValue());
	}

	@Override
	public final Number getAutoIncrementingId(CartItems model) {
		return model.getId();
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		return "id";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final void bindToInsertValues(ContentValues values, CartItems model) {


		// Only variantId is put and id is left out, so the database assigns it.
		values.put("`variantId`", model.getVariantId());
	}

	@Override
	public final void bindToContentValues(ContentValues values, CartItems model) {

		values.put("`id`", model.getId());
		// Adds id first, then reuses the insert mapping for the remaining column.
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, CartItems model, int start) {


		// Indices are offset by start: with start 0, variantId binds to placeholder 1, the only
		// one in the insert query.
		statement.bindStringOrNull(start + 1, model.getVariantId());
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, CartItems model) {

		statement.bindNumberOrNull(1, model.getId());
		// id takes placeholder 1, then start 1 puts variantId at 2, matching the two placeholders
		// of the compiled query.
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, CartItems model) {

		statement.bindNumberOrNull(1, model.getId());

		statement.bindStringOrNull(2, model.getVariantId());
		// Placeholders 1 and 2 fill the SET list and 3 fills the WHERE, so the row is matched by
		// the model's id.
		statement.bindNumberOrNull(3, model.getId());
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, CartItems model) {
		statement.bindNumberOrNull(1, model.getId());
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `CartItems`(`variantId`) VALUES (?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `CartItems`(`id`,`variantId`) VALUES (?,?)";
	}

	@Override
	public final String getUpdateStatementQuery() {
		return "UPDATE `CartItems` SET `id`=?,`variantId`=? WHERE `id`=?";
	}

	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `CartItems` WHERE `id`=?";
	}

	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `CartItems`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `variantId` TEXT)";
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, CartItems model) {

		// A missing or null id column yields null rather than 0.
		model.setId(cursor.getIntOrDefault("id", null));
		model.setVariantId(cursor.getStringOrDefault("variantId"));
	}

	@Override
	public final boolean exists(CartItems model, DatabaseWrapper wrapper) {
		// An id of zero or below returns false without querying; a null or positive id goes on to
		// a count query on the primary key.
		return ((model.getId() != null && model.getId() > 0) || model.getId() == null) &&
				SQLite.selectCountOf()
						.from(CartItems.class)
						.where(getPrimaryConditionClause(model))
						.hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(CartItems model) {
		final OperatorGroup clause = OperatorGroup.clause();
		// The primary key is id alone, so rows are matched by id only.
		clause.and(id.eq(model.getId()));
		return clause;
	}
}
