SyntaxHighlighter.brushes['rails'] = 'ruby';
